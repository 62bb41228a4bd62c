package model;

import java.util.Calendar;

/**
 * One purchase: the amount paid for a number of packs at a time.
 */
public class BuyRecord {
    public long id;
    public double amount;
    public int packs;
    /**
     * It starts at the moment the record is made; setTime moves it.
     */
    public Calendar time = Calendar.getInstance();

    public void setTime(long millis) {
        time.setTimeInMillis(millis);
    }
}
