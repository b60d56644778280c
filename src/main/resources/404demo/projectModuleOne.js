// 模块入口
import Vue from 'vue'
import router from './router/index.js'

new Vue({
  el: '#app',
  router,
  render: h => h('router-view')
})
