package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** CA payload passed through without being read here. */
public class DVBCApiParamsIrdetoEmmInfo implements Serializable {
}
