/*
 * Gson type token capturing List<Column>, the parse type for loadTitles responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Column;

import java.util.List;

class ColumnListType extends com.google.gson.reflect.TypeToken<List<Column>> {

}
