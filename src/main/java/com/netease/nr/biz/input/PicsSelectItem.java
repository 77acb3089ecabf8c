/*
 * Value object for one picture in the selection flow, holding a name, a file path, a number and an
 * order; copy returns a new object carrying the same four values. Equality and hashing use the
 * path alone, so two items with the same path match in lists and sets whatever their number or
 * order.
 */
package com.netease.nr.biz.input;

public class PicsSelectItem {
    private String name;
    private String path;
    private int number;
    private int order;

    public PicsSelectItem() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public PicsSelectItem copy(){
        PicsSelectItem item = new PicsSelectItem();
        item.setPath(path);
        item.setNumber(number);
        item.setOrder(order);
        item.setName(name);
        return item;
    }

    @Override
    public int hashCode() {
        // Reads path directly, so path must be set before the item is hashed or compared.
        return path.hashCode() * 37;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PicsSelectItem)) {
            return false;
        }

        return path.equals(((PicsSelectItem) o).getPath());
    }
}
