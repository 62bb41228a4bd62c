package model;

/**
 * An amount and pack count pair once typed on the purchase screen, offered again as a chip.
 */
public class BuyInputRecord {
    public long id;
    public double inputAmount;
    public int inputPacks;
}
