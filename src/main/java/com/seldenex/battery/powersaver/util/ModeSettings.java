/*
 * Holds the options of the custom mode. These are brightness as a percent, a timeout index, and
 * on/off flags for Wi-Fi, Bluetooth, mute, sync, vibrate, mobile data and flight mode, with one
 * getter and setter per field. A JSON library such as Gson fills the fields when the stored mode
 * is read back.
 */
package com.seldenex.battery.powersaver.util;

/** The custom mode, stored by the app as Gson JSON under "adMode_data". */
public class ModeSettings {
    private int brightness; // percent
    /**
     * Valid values are 0 to 5. BatteryStatus.applyCustomMode throws outside that range.
     */
    private int standbyIndex; // index into BatteryStatus.timeoutValues
    private boolean wifiOn, bluetoothOn, muteOn, syncOn, vibrateOn, mobileDataOn, flightModeOn;

    /**
     * A no-argument constructor lets Gson create the object. Fields absent from the JSON keep
     * their defaults of 0 and false.
     */
    public ModeSettings() {
    }

    public int getBrightness() { return brightness; }
    public void setBrightness(int brightness) { this.brightness = brightness; }
    public int getStandbyIndex() { return standbyIndex; }
    public void setStandbyIndex(int standbyIndex) { this.standbyIndex = standbyIndex; }
    public boolean isWifiOn() { return wifiOn; }
    public void setWifiOn(boolean wifiOn) { this.wifiOn = wifiOn; }
    public boolean isBluetoothOn() { return bluetoothOn; }
    public void setBluetoothOn(boolean bluetoothOn) { this.bluetoothOn = bluetoothOn; }
    public boolean isMuteOn() { return muteOn; }
    public void setMuteOn(boolean muteOn) { this.muteOn = muteOn; }
    public boolean isSyncOn() { return syncOn; }
    public void setSyncOn(boolean syncOn) { this.syncOn = syncOn; }
    public boolean isVibrateOn() { return vibrateOn; }
    public void setVibrateOn(boolean vibrateOn) { this.vibrateOn = vibrateOn; }
    public boolean isMobileDataOn() { return mobileDataOn; }
    public void setMobileDataOn(boolean mobileDataOn) { this.mobileDataOn = mobileDataOn; }
    public boolean isFlightModeOn() { return flightModeOn; }
    public void setFlightModeOn(boolean flightModeOn) { this.flightModeOn = flightModeOn; }
}
