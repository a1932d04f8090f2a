/*
 * Plain mutable holder for two ints and two strings; the constructor stores them without checks.
 */
package com.alnoren.MobileChecker.helper;

public class ValuePair {
    public int firstInt;
    public int secondInt;
    public String firstText;
    public String secondText;

    public ValuePair(int firstInt, int secondInt, String firstText, String secondText) {
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
