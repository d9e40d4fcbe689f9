package com.calnoto.foreign.other.image.bean;

import java.io.Serializable;

/**
 * One picture of an {@link ImageFolder}: its file name and path.
 */
public class ImageItem implements Serializable {
    public String name;   //图片的名字
    public String path;   //图片的路径
}
