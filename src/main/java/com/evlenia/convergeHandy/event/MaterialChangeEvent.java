/*
 * Holds one OrderMaterial via getter and setter; it stays null until setMaterial is called.
 */
package com.evlenia.convergeHandy.event;

import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial;

public class MaterialChangeEvent {
    private OrderMaterial material;

    public OrderMaterial getMaterial() {
        return material;
    }

    public void setMaterial(OrderMaterial material) {
        this.material = material;
    }
}
