package com.drarelin.app.bean;

/**
 * An article's meta data (not shown).
 */
public class MetaBean {
}
