/*
 * Process-wide holder for a list of SBEntry objects, reached through getInstance, which creates
 * the single instance on its first call.
 */
package com.alrovio.mobile.android.htravel.Singleton;

import com.alrovio.mobile.android.htravel.Dataset.SBEntry;

import java.util.ArrayList;

public class SpringBoard {
    private static SpringBoard instance;

    private ArrayList<SBEntry> sbEntries;

    public static SpringBoard getInstance() {
        if (instance == null) {
            instance = new SpringBoard();
        }
        return instance;
    }

    private SpringBoard() {

    }

    public ArrayList<SBEntry> getSbEntries() {
        return sbEntries;
    }

    public void setSbEntries(ArrayList<SBEntry> sbEntries) {
        this.sbEntries = sbEntries;
    }

    /**
     * Replacing the instance, or passing null, drops the held list; after null the next
     * getInstance builds a new one whose list is null.
     */
    public static void setInstance(SpringBoard instance) {
        SpringBoard.instance = instance;
    }
}
