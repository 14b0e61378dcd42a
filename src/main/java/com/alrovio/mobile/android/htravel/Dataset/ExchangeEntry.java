/*
 * Holds one exchange-rate row as two strings and an int id.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class ExchangeEntry {

    private String exchange, bath;
    private int id;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getBath() {
        return bath;
    }

    public void setBath(String bath) {
        this.bath = bath;
    }

    /**
     * The id is stored as an int and widened to long on return; setId takes an int.
     */
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
