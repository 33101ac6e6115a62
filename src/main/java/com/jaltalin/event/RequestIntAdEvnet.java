/*
 * Empty event type with no fields or behaviour; instances carry no data.
 */
package com.jaltalin.event;

public class RequestIntAdEvnet {

}
