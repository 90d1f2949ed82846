package com.solrevik.domain.model;

public class PwdForgetModel extends BaseModel {
}
