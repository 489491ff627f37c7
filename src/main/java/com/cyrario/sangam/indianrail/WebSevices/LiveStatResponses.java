/*
 * Holds a running snapshot as curStn, totalLateMins, cncldFrmStn, cncldToStn, a list of stations
 * entries and departed, all Strings except the list.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import java.util.List;

public class LiveStatResponses {
    public String getCurStn() {
        return curStn;
    }

    public void setCurStn(String curStn) {
        this.curStn = curStn;
    }

    public String getTotalLateMins() {
        return totalLateMins;
    }

    public void setTotalLateMins(String totalLateMins) {
        this.totalLateMins = totalLateMins;
    }

    public String getCncldFrmStn() {
        return cncldFrmStn;
    }

    public void setCncldFrmStn(String cncldFrmStn) {
        this.cncldFrmStn = cncldFrmStn;
    }

    public String getCncldToStn() {
        return cncldToStn;
    }

    public void setCncldToStn(String cncldToStn) {
        this.cncldToStn = cncldToStn;
    }

    /**
     * Returns the stored list, not a copy, and null until set.
     */
    public List<stations> getStations() {
        return stations;
    }

    public void setStations(List<stations> stations) {
        this.stations = stations;
    }

    /**
     * These public fields back the accessors above; departed has no accessor and is read through
     * the field itself.
     */
    public String curStn;
    public String totalLateMins;
    public String cncldFrmStn;
    public String cncldToStn;
    public List<stations> stations;
    public String departed;
}
