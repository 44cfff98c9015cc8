/*
 * Exposes twelve attribute resource ids as one public static array, built once when the class
 * loads.
 */
package com.torvavo.wallpaper;

public final class AttributeIds {
   public static final int[] attrIds;

   static {
      attrIds = (new int[] {
         0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 
         0x7f01000a, 0x7f01000b
      });
   }
}
