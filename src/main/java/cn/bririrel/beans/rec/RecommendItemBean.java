/*
 * Declares an empty class with no fields or methods of its own.
 */
package cn.bririrel.beans.rec;

public class RecommendItemBean {
}
