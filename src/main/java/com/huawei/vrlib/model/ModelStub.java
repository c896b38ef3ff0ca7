/*
 * Empty type; Builder.build creates one when no model was given.
 */
package com.huawei.vrlib.model;

public class ModelStub {
}
