/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.jaldalia.info;

public class DiscussCountXMLReader {
}
