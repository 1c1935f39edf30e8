/*
 * Holds one private string field, RefreshList, with no accessors.
 */
package com.dramerio.entity;

public class RDLARLanguage {
    private String RefreshList;
}
