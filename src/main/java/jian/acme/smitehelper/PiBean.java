/*
 * A plain holder with two public string fields, a site and a title.
 */
package jian.acme.smitehelper;

public class PiBean {
public String siteString;
public String titleString;
}
