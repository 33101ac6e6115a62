/* Stand-in for Facebook's GraphResponse (the answer of the stand-in Graph request). */
package com.facebook;

public class GraphResponse {
}
