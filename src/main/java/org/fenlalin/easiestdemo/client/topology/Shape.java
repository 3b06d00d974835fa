/*
 * Declares an empty interface that has no members.
 */
package org.fenlalin.easiestdemo.client.topology;

public interface Shape 
{
}
