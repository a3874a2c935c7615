/*
 * Collects one person's entry form: text fields for name, phone, bank card, clothing size and
 * date, a numeric nameId, and four groups of attachment lists. Each group (jianLi, heTong, xuZhi
 * and jinTie) has the same four lists: a LocalMedia selection list and three string lists named
 * Local, Service and plain. All sixteen lists start empty, so reads never return null unless a
 * setter was given null. It implements Serializable so the whole form can be written out and
 * restored, provided the LocalMedia entries serialize too.
 */
package com.ralrobex.model.person;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryPersonInfo implements Serializable {
    /**
     * ID is a String kept apart from the numeric nameId; nothing here links the two.
     */
    private String ID;
    private String name;
    /**
     * Starts at -1 rather than 0, so a value of -1 means setNameId has not been called or was
     * given -1.
     */
    private long nameId = -1;
    private String phone;
    private String bankCard;
    private String clothingSize;
    /**
     * Kept as a raw string; no date format is enforced here.
     */
    private String entryDate;

    /**
     * Each group's lists are independent ArrayLists; nothing here keeps their sizes or contents in
     * step, so adding to one list never touches the other three.
     */
    private ArrayList<LocalMedia> jianLiSelectList = new ArrayList<>();
    private ArrayList<String> jianLiServiceList = new ArrayList<>();
    private ArrayList<String> jianLiLocalList = new ArrayList<>();
    private ArrayList<String> jianLiList = new ArrayList<>();

    /**
     * Same four-list layout as the jianLi group above.
     */
    private ArrayList<LocalMedia> heTongSelectList = new ArrayList<>();
    private ArrayList<String> heTongLocalList = new ArrayList<>();
    private ArrayList<String> heTongServiceList = new ArrayList<>();
    private ArrayList<String> heTongList = new ArrayList<>();

    /**
     * Same four-list layout again, for xuZhi.
     */
    private ArrayList<LocalMedia> xuZhiSelectList = new ArrayList<>();
    private ArrayList<String> xuZhiLocalList = new ArrayList<>();
    private ArrayList<String> xuZhiServiceList = new ArrayList<>();
    private ArrayList<String> xuZhiList = new ArrayList<>();

    /**
     * Same four-list layout again, for jinTie.
     */
    private ArrayList<LocalMedia> jinTieSelectList = new ArrayList<>();
    private ArrayList<String> jinTieLocalList = new ArrayList<>();
    private ArrayList<String> jinTieServiceList = new ArrayList<>();
    private ArrayList<String> jinTieList = new ArrayList<>();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNameId() {
        return nameId;
    }

    public void setNameId(long nameId) {
        this.nameId = nameId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getClothingSize() {
        return clothingSize;
    }

    public void setClothingSize(String clothingSize) {
        this.clothingSize = clothingSize;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove items change this object
     * directly.
     */
    public ArrayList<LocalMedia> getJianLiSelectList() {
        return jianLiSelectList;
    }

    /**
     * Replaces the list reference wholesale; passing null makes later getJianLiSelectList calls
     * return null instead of the empty default.
     */
    public void setJianLiSelectList(ArrayList<LocalMedia> jianLiSelectList) {
        this.jianLiSelectList = jianLiSelectList;
    }

    public ArrayList<String> getJianLiServiceList() {
        return jianLiServiceList;
    }

    public void setJianLiServiceList(ArrayList<String> jianLiServiceList) {
        this.jianLiServiceList = jianLiServiceList;
    }

    public ArrayList<String> getJianLiLocalList() {
        return jianLiLocalList;
    }

    public void setJianLiLocalList(ArrayList<String> jianLiLocalList) {
        this.jianLiLocalList = jianLiLocalList;
    }

    public ArrayList<String> getJianLiList() {
        return jianLiList;
    }

    public void setJianLiList(ArrayList<String> jianLiList) {
        this.jianLiList = jianLiList;
    }

    /**
     * Like the jianLi accessors, the heTong getters return the live lists and the setters swap the
     * reference, so the same null rule applies.
     */
    public ArrayList<LocalMedia> getHeTongSelectList() {
        return heTongSelectList;
    }

    public void setHeTongSelectList(ArrayList<LocalMedia> heTongSelectList) {
        this.heTongSelectList = heTongSelectList;
    }

    public ArrayList<String> getHeTongLocalList() {
        return heTongLocalList;
    }

    public void setHeTongLocalList(ArrayList<String> heTongLocalList) {
        this.heTongLocalList = heTongLocalList;
    }

    public ArrayList<String> getHeTongServiceList() {
        return heTongServiceList;
    }

    public void setHeTongServiceList(ArrayList<String> heTongServiceList) {
        this.heTongServiceList = heTongServiceList;
    }

    public ArrayList<String> getHeTongList() {
        return heTongList;
    }

    public void setHeTongList(ArrayList<String> heTongList) {
        this.heTongList = heTongList;
    }

    /**
     * The xuZhi accessors follow the same live-list and reference-swap behaviour.
     */
    public ArrayList<LocalMedia> getXuZhiSelectList() {
        return xuZhiSelectList;
    }

    public void setXuZhiSelectList(ArrayList<LocalMedia> xuZhiSelectList) {
        this.xuZhiSelectList = xuZhiSelectList;
    }

    public ArrayList<String> getXuZhiLocalList() {
        return xuZhiLocalList;
    }

    public void setXuZhiLocalList(ArrayList<String> xuZhiLocalList) {
        this.xuZhiLocalList = xuZhiLocalList;
    }

    public ArrayList<String> getXuZhiServiceList() {
        return xuZhiServiceList;
    }

    public void setXuZhiServiceList(ArrayList<String> xuZhiServiceList) {
        this.xuZhiServiceList = xuZhiServiceList;
    }

    public ArrayList<String> getXuZhiList() {
        return xuZhiList;
    }

    public void setXuZhiList(ArrayList<String> xuZhiList) {
        this.xuZhiList = xuZhiList;
    }

    /**
     * The jinTie accessors follow the same live-list and reference-swap behaviour.
     */
    public ArrayList<LocalMedia> getJinTieSelectList() {
        return jinTieSelectList;
    }

    public void setJinTieSelectList(ArrayList<LocalMedia> jinTieSelectList) {
        this.jinTieSelectList = jinTieSelectList;
    }

    public ArrayList<String> getJinTieLocalList() {
        return jinTieLocalList;
    }

    public void setJinTieLocalList(ArrayList<String> jinTieLocalList) {
        this.jinTieLocalList = jinTieLocalList;
    }

    public ArrayList<String> getJinTieServiceList() {
        return jinTieServiceList;
    }

    public void setJinTieServiceList(ArrayList<String> jinTieServiceList) {
        this.jinTieServiceList = jinTieServiceList;
    }

    public ArrayList<String> getJinTieList() {
        return jinTieList;
    }

    public void setJinTieList(ArrayList<String> jinTieList) {
        this.jinTieList = jinTieList;
    }
}
