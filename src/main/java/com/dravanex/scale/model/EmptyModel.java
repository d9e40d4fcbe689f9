/*
 * Declares a class with no fields or methods.
 */
package com.dravanex.scale.model;

public class EmptyModel {
}
