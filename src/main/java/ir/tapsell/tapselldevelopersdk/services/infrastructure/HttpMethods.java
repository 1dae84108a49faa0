/*
 * Only GET exists; its name is passed to connect as the method.
 */
package ir.tapsell.tapselldevelopersdk.services.infrastructure;

public enum HttpMethods {
    GET
}
