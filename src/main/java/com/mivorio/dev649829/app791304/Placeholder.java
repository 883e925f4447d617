/*
 * Empty final class with no fields, methods or declared constructor.
 */
package com.mivorio.dev649829.app791304;

public final class Placeholder {
}
