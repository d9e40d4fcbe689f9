/*
 * Declares one fetch method returning a j_2 of String.
 */
package heartbeat;

import e4.j_2;

public interface HeartBeatApi {
    j_2<String> fetch();
}
