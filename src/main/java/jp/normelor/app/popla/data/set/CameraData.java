/*
 * Holds a camera move as plain mutable data: an exist flag plus start and end H, X and Y values.
 * Each field is public and also reachable through a matching getter and setter, and each starts at
 * false or zero.
 */
package jp.normelor.app.popla.data.set;

public class CameraData {

    public boolean exist = false;
    /**
     * No setter checks ranges or the order of start and end, so any int, negative included, is
     * stored as given.
     */
    public int startH = 0;
    public int startX = 0;
    public int startY = 0;
    public int endH = 0;
    public int endX = 0;
    public int endY = 0;


    /***
     * getter / setter 取得・設定
     *
     */

    public boolean isExist() {
        return exist;
    }

    public int getStartH() {
        return startH;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndH() {
        return endH;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }


    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setStartH(int startH) {
        this.startH = startH;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public void setEndH(int endH) {
        this.endH = endH;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }
}
