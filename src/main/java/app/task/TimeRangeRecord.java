/*
 * Serializable record of a titled time range with a remark. The only constructor is private, and
 * only the title, start and end are readable through getters.
 */
package app.task;

import java.io.Serializable;

public class TimeRangeRecord implements Serializable {

    private String title = null;

    private long startTime = 0; // 开始时间

    private long endTime = 0; // 结束时间

    private String remark = null;

    private TimeRangeRecord() {

    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
