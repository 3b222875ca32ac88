// Stands in for the fastjson convertor of the com.dranonex HTTP/JSON library; hands on to fastjson.
package com.dranonex.data.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dranonex.data.Array;
import com.dranonex.data.DataConvertor;
import com.dranonex.data.Mapper;

import java.lang.reflect.Type;
import java.util.List;

public class FastjsonDataConvertor implements DataConvertor {

    @Override
    public Mapper toMapper(String json) {
        return JSON.parseObject(json)::getString;
    }

    @Override
    public Array toArray(String json) {
        JSONArray array = JSON.parseArray(json);
        return new Array() {
            @Override
            public int size() {
                return array.size();
            }

            @Override
            public Mapper getMapper(int index) {
                return array.getJSONObject(index)::getString;
            }
        };
    }

    @Override
    public String serialize(Object bean) {
        return JSON.toJSONString(bean);
    }

    @Override
    public <T> T toBean(Type type, String json) {
        return JSON.parseObject(json, type);
    }

    @Override
    public <T> List<T> toList(Class<T> type, String json) {
        return JSON.parseArray(json, type);
    }

}
