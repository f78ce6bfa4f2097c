package com.drarelin.app.bean;

/**
 * An article's author (not shown).
 */
public class AuthorBean {
}
