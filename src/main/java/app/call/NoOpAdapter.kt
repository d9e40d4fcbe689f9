/*
 * Implements Adapter without overriding anything, relying entirely on the interface's default
 * members.
 */
package app.call

import app.base2.Adapter

class NoOpAdapter<T> : Adapter<T>
