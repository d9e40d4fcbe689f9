/*
 * Returns the result of c_2.l, given an empty anonymous f_2 and f_2.class.
 */
package heartbeat;

import heartbeat.f_2;
import r4.c_2;

public class HeartBeatProvider {
    public static c_2<?> createHeartBeatApi() {
        return  c_2.l(new f_2() {
        }, f_2.class);
    }
}
