package com.tallaro.webappmall.entity;

//此类不是实体类，只是用来起到一个标签作用的
public class BaseRelationEntity {
}
