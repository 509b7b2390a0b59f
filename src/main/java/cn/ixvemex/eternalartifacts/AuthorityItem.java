/*
 * Empty marker type that the nine Authority curio items implement.
 */
package cn.ixvemex.eternalartifacts;

public interface AuthorityItem {
}
