/*
 * Empty holder class; the shown code gives it no members.
 */
package com.evlatra.otg;

public class DataBindingInfo {
}
