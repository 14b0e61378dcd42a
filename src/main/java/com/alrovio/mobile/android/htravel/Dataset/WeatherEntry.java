/*
 * Holds one city's weather for a day: city id and name, shown and raw dates with a timestamp,
 * high, low and current temperatures, humidity, wind, condition text and sign, time zone, gmt and
 * an image path. All fifteen values are text stored exactly as set, and all start as null.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class WeatherEntry {

    private String cityId;
    private String cityName;
    private String showDate;
    private String tempDate;
    private String tempDateTimeStamp;
    /**
     * Temperatures are text, so comparing or converting them needs a parse, and each getter
     * returns null if its setter never ran.
     */
    private String tempH;
    private String tempL;
    private String tempCurrent;
    private String humidity;
    private String windCondition;
    private String condData;
    private String condSign;
    /**
     * Time zone and gmt are stored separately and never combined here; nothing in this class
     * converts tempDateTimeStamp with them.
     */
    private String timeZone;
    private String gmt;
    /**
     * One of the few fields read back; null until setFullPathImg runs, and empty text is kept as
     * given.
     */
    private String fullPathImg;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setTempDate(String tempDate) {
        this.tempDate = tempDate;
    }

    public void setTempDateTimeStamp(String tempDateTimeStamp) {
        this.tempDateTimeStamp = tempDateTimeStamp;
    }

    public String getTempH() {
        return tempH;
    }

    public void setTempH(String tempH) {
        this.tempH = tempH;
    }

    public String getTempL() {
        return tempL;
    }

    public void setTempL(String tempL) {
        this.tempL = tempL;
    }

    public String getTempCurrent() {
        return tempCurrent;
    }

    public void setTempCurrent(String tempCurrent) {
        this.tempCurrent = tempCurrent;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setWindCondition(String windCondition) {
        this.windCondition = windCondition;
    }

    public void setCondData(String condData) {
        this.condData = condData;
    }

    public void setCondSign(String condSign) {
        this.condSign = condSign;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setGmt(String gmt) {
        this.gmt = gmt;
    }

    public String getFullPathImg() {
        return fullPathImg;
    }

    public void setFullPathImg(String fullPathImg) {
        this.fullPathImg = fullPathImg;
    }
}
