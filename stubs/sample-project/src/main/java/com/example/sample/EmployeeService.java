package com.example.sample;

import java.util.HashMap;
import java.util.Map;

public class EmployeeService {

    public Map<String, Object> query(Long empId, String empName) {
        Map<String, Object> map = new HashMap<>();

        return map;
    }
}
