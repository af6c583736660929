/*
 * Stand-in for the publisher SDK's permission dialog (the SDK is not here): the wrapper only
 * declares a field of this type.
 */
package com.bririvik.customdialog;

public class PictoCustomDialogPerm {
}
