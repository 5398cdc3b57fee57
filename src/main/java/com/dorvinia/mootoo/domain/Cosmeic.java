/*
 * Plain bean for one recommended product with six string fields, each null until set. No setter
 * checks its value.
 */
package com.dorvinia.mootoo.domain;

public class Cosmeic {
    private String name;        //名称
    /**
     * Both prices are kept as text, so any arithmetic on them must parse the strings first.
     */
    private String marketPrice; //市场价
    private String jlgPrice;    //精灵价
    private String imgPath;     //图片地址
    private String url;         //购买地址
    /**
     * recType is free text; nothing here limits its values.
     */
    private String recType;     //推荐类型

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public String getJlgPrice() {
        return jlgPrice;
    }
    public void setJlgPrice(String jlgPrice) {
        this.jlgPrice = jlgPrice;
    }
    public String getImgPath() {
        return imgPath;
    }
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getRecType() {
        return recType;
    }
    public void setRecType(String recType) {
        this.recType = recType;
    }
}
