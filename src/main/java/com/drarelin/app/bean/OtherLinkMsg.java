/*
 * Holds three string fields, chongzhi, help and huiyuan, each with a plain getter and setter; it
 * overrides no methods, so equality is by identity.
 */
package com.drarelin.app.bean;

public class OtherLinkMsg {

    private String chongzhi;
    private String help;
    private String huiyuan;

    public String getChongzhi() {
        return chongzhi;
    }

    public void setChongzhi(String chongzhi) {
        this.chongzhi = chongzhi;
    }

    public String getHuiyuan() {
        return huiyuan;
    }

    public void setHuiyuan(String huiyuan) {
        this.huiyuan = huiyuan;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

}
