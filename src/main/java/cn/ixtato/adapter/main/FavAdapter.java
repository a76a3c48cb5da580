/*
 * Declares an empty class with no fields or methods.
 */
package cn.ixtato.adapter.main;

public class FavAdapter {
}
