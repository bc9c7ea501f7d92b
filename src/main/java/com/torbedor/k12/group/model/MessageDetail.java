/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.torbedor.k12.group.model;

public class MessageDetail {
}
