/*
 * Gson model describing a device: brand, device, model, system and rom, each serialized under the
 * same name. The constructor sets all five with no defaults or checks, so null arguments stay
 * null. A default Gson omits null fields from its output. toString is a labelled multi-line
 * listing rather than the JSON that AppInfo and BizRequest produce.
 */
package com.netease.insightar.refactor.net.model.request;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo2 {

    @SerializedName("brand")
    private String brand;

    /**
     * 手机设备
     */
    @SerializedName("device")
    private String device;

    /**
     * 手机型号
     */
    @SerializedName("model")
    private String model;

    /**
     * 系统
     */
    @SerializedName("system")
    private String system;

    /**
     * 系统rom版本
     */
    @SerializedName("rom")
    private String rom;

    public DeviceInfo2(String brand, String device, String model, String system, String rom) {
        this.brand = brand;
        this.device = device;
        this.model = model;
        this.system = system;
        this.rom = rom;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    @Override
    public String toString() {
        // Each field goes on its own labelled line, and a null field prints as "null".
        return "Brand: " + brand + " \n" + "Device: " + device + " \n" + "Model: " + model + " \n" +
                "System: " + system + " \n" + "ROM: " + rom;
    }
}
