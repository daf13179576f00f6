/*
 * Serializable stop on one route and direction, with the arrival status and bus plate shown in its
 * row.
 */
package com.evsafen.bus.vo;

import java.io.Serializable;

public class JieBusStop implements Serializable {

    public String city = "";
    public String routeId = "";
    public String id = "";
    public String name = "";
    public int direction = 0;  // 0：去程，1：返程
    public String status = "";
    public String plateNumber = "";

}
