/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.quarovik.message;

public class MessageYiBanBindResult {
}
