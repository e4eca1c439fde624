package com.brirotix.devicefolders.list.dynamicheader;

/**
 * An item that the device folders list shows above its folders, as its header.
 */
public interface DynamicHeader {
}
