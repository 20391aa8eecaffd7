/*
 * Tags an OrganizationAndUser with TYPE_ORGANIZATION (0) or TYPE_USER (1) so a multi-type list
 * adapter can pick a row layout for each item. Both tag and data are fixed at construction, since
 * the private fields have no setters.
 */
package com.pelvobex.arce.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrganizationMultipleItem implements MultiItemEntity {

    public static final int TYPE_ORGANIZATION = 0;
    public static final int TYPE_USER = 1;

    private int itemType;
    private OrganizationAndUser organizationAndUser;

    public OrganizationMultipleItem(int itemType, OrganizationAndUser organizationAndUser) {
        this.itemType = itemType;
        this.organizationAndUser = organizationAndUser;
    }

    public OrganizationAndUser getData() {
        return organizationAndUser;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
