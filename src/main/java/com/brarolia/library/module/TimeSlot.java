/*
 * Mutable holder for a scheduled time slot, with an int getter and setter for each field. Nothing
 * here validates or derives values. The single start value, the start as hour, minute and second,
 * the duration and the end hour and minute are stored independently, so callers must keep them
 * consistent.
 */
package com.brarolia.library.module;

public class TimeSlot {

    private int slot;
    private int startTime;
    /**
     * A mask of days stored exactly as given; this class defines no bit layout for it.
     */
    private int dayMask;
    private int duration;
    private int key;
    private int hour;
    private int minute;
    private int second;
    private int endHour;
    private int endMinute;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDayMask() {
        return dayMask;
    }

    public void setDayMask(int dayMask) {
        this.dayMask = dayMask;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

}
