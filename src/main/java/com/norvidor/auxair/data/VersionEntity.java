/*
 * An empty class with no fields or methods.
 */
package com.norvidor.auxair.data;

public class VersionEntity {
}
