/*
 * Serializable record of one route's pass at a stop, with its direction and arrival status.
 */
package com.evsafen.bus.vo;

import java.io.Serializable;

public class JieBusPass implements Serializable {

    public JieBusRoute route = new JieBusRoute();
    public String stopId = "";
    public int stopDirection = 0;  // 0：去程，1：返程
    public String stopStatus = "";

}
