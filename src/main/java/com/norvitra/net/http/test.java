/*
 * Declares an empty public class with no fields or methods.
 */
package com.norvitra.net.http;

public class test {
}
