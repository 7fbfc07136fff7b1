// Stands in for the picture fork's CutInfo: one entry of a multi-crop result, carried whole.
package com.yalantis.ucrop.model;

import java.io.Serializable;

public class CutInfo implements Serializable {
}
