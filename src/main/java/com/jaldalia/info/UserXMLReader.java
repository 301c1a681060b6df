package com.jaldalia.info;

/**
 * Declares no fields or methods.
 */
public class UserXMLReader {
}
